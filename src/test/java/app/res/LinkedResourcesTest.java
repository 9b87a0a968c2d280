package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ids the code holds must name the resources the build links: build/res.py pins them with
 * aapt2 --stable-ids, and the libraries read their own R classes at run time.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedResourcesTest {

    @Test
    public void idsInTheCodeNameTheLinkedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.taltelin.mobilecore:layout/root_mx_view_ctrl",
                res.getResourceName(LayoutIds.root_mx_view_ctrl));
        assertEquals("com.taltelin.mobilecore:id/navCtrl", res.getResourceName(ViewIds.navCtrl));
        assertEquals("com.taltelin.mobilecore:anim/slide_in_left", res.getResourceName(AnimRes.slide_in_left));
        assertEquals("com.taltelin.mobilecore:layout/abc_tooltip",
                res.getResourceName(androidx.appcompat.R.layout.abc_tooltip));
    }
}
