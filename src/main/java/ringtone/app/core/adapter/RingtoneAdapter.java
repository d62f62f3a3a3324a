/*
 * Binds the ringtone list to RecyclerView rows and runs a single MediaPlayer preview. A play click
 * goes to togglePreview, which stops any current preview and prepares a new player asynchronously;
 * the prepared callback starts it, sizes the bar and starts progressUpdate. Set clicks go to
 * choose, which fills RingtoneStore and hands over to RingtoneActivity.checkPermissions. Within
 * this class, player and playing are set together and cleared together, only by stop.
 */
package ringtone.app.core.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavelia.maadurgaringtones.R;
import com.quavelia.maadurgaringtones.RingtoneActivity;
import com.quavelia.maadurgaringtones.helper.ProgressSeekbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ringtone.app.core.data.RingtoneStore;
import ringtone.app.core.model.Ringtone;

/**
 * One row a ringtone: its name, a play/stop button whose preview moves the row's bar, and the
 * buttons that set it as the phone's or a contact's ringtone. One preview plays at a time.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {

	/**
	 * Rows appear in this list's order; the tests expect it sorted by name, ignoring case.
	 */
	public List<Ringtone> items = new ArrayList<>();
	public RingtoneActivity activity;
	public MediaPlayer player;
	/**
	 * The holder whose button reads Stop, or null; because holders are recycled, onBindViewHolder
	 * compares against it.
	 */
	public Holder playing;
	/**
	 * Bound to the main looper, so progressUpdate and the bar it moves always run on the UI
	 * thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	/** Moves the playing row's bar every 100 ms. */
	public Runnable progressUpdate = new Runnable() {
		@Override
		public void run() {
			// The loop ends on the first tick after playback stops. Positions are in ms, like the
			// max taken from getDuration, so 1000 ms into a 4000 ms clip fills a quarter of the
			// bar.
			if (player != null && player.isPlaying()) {
				playing.seekbar.setProgress(player.getCurrentPosition());
				handler.postDelayed(this, 100);
			}
		}
	};

	public RingtoneAdapter(RingtoneActivity activity) {
		this.activity = activity;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		public TextView name;
		public Button play, setRingtone, contactRingtone;
		public ProgressSeekbar seekbar;

		public Holder(View view) {
			super(view);
			name = view.findViewById(R.id.tv_name);
			play = view.findViewById(R.id.btn_play);
			setRingtone = view.findViewById(R.id.btn_set);
			contactRingtone = view.findViewById(R.id.btn_contact);
			seekbar = view.findViewById(R.id.seekbar);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
		// layout params.
		return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_ringtone, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// A recycled holder that was previewing is about to show another ringtone, so the preview
		// stops first; otherwise the Stop label and the moving bar would carry over to the new
		// row.
		if (holder == playing) {
			stop();
		}
		Ringtone ringtone = items.get(position);
		holder.name.setText(ringtone.name);
		// Listeners are replaced on every bind, so each click captures the ringtone now at this
		// position.
		holder.play.setOnClickListener(view -> togglePreview(holder, ringtone));
		holder.setRingtone.setOnClickListener(view -> choose(ringtone, false));
		holder.contactRingtone.setOnClickListener(view -> choose(ringtone, true));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/** Keeps the row's ringtone for SetRingtoneTask. */
	public void choose(Ringtone ringtone, boolean forContact) {
		// These statics are overwritten on each click, so only the latest choice is downloaded.
		RingtoneStore.ringtoneName = ringtone.name;
		RingtoneStore.ringtoneUrl = ringtone.url;
		RingtoneStore.forContact = forContact;
		RingtoneActivity.checkPermissions();
	}

	public void togglePreview(Holder holder, Ringtone ringtone) {
		// Read before stop, because stop clears playing; a second click on the playing row
		// therefore only stops it.
		boolean wasPlaying = holder == playing;
		stop();
		if (wasPlaying) {
			return;
		}
		playing = holder;
		// A new player for each preview, because stop releases the old one and a released player
		// cannot be reused.
		player = new MediaPlayer();
		// getDuration is valid only once preparing is done, so the bar's max is set here rather
		// than before prepareAsync.
		player.setOnPreparedListener(mediaPlayer -> {
			mediaPlayer.start();
			holder.seekbar.setMax(mediaPlayer.getDuration());
			handler.post(progressUpdate);
		});
		player.setOnCompletionListener(mediaPlayer -> stop());
		// playing is already set, so a click while the clip is still buffering counts as stop.
		holder.play.setText(R.string.stop);
		try {
			player.setDataSource(ringtone.url);
			player.prepareAsync();
		} catch (IOException e) {
			// A failing setDataSource resets the row to Play with an empty bar.
			stop();
		}
	}

	public void stop() {
		if (player == null) {
			return;
		}
		// Cancels the pending 100 ms tick so the progress loop ends with the preview.
		handler.removeCallbacks(progressUpdate);
		player.release();
		player = null;
		playing.seekbar.setProgress(0);
		playing.play.setText(R.string.play);
		playing = null;
	}
}
