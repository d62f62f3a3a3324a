// Stand-in for the banner-ad helper that fills the main screen's ad container (ad services are not
// rebuilt): it leaves the container empty.
package d.d.b.b;

import android.app.Activity;
import android.widget.RelativeLayout;

public class a_2 {
    public static void a(Activity activity, RelativeLayout container) {
    }
}
