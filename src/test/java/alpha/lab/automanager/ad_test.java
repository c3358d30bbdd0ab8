/*
 * Checks that after launch the ad frame is visible and R.id.act_ad holds a served picture 64
 * pixels wide. A long press on the picture must then hide the whole frame.
 */
package alpha.lab.automanager;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import tn.automanager.R;

/** The ad banner. */
public class ad_test extends app_runner {

	@Test
	public void the_banner_shows_the_served_picture_and_hides_on_long_press() throws Exception {
		activity_index index = launch();
		View frame = index.findViewById(R.id.template_ad);
		assertEquals(View.VISIBLE, frame.getVisibility());
		ImageView ad = (ImageView) index.findViewById(R.id.act_ad);
		assertEquals(64, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
		ad.performLongClick();
		assertEquals(View.GONE, frame.getVisibility());
	}
}
