// Stand-in for the banner-ad helper that fills the main screen's ad container (ad services are not
// rebuilt): it leaves the container empty.
package ringtone.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerAds {
    public static void show(Activity activity, RelativeLayout container) {
    }
}
