package com.soldatec.newhouse.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldatec.newhouse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The binding layouts go through the data binding runtime the way the screens call it: the root
 * tag leads DataBinderMapper to the layout's binding, and the binding's fields are the views of the
 * layout with the ids it maps. A plain Application hosts them: nothing here needs the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutsTest {

    @Test
    public void setContentViewReturnsTheScreensBindingWithItsViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // As CommentCallbackActivity does it.
        CommentcallbackActivityBinding binding =
                DataBindingUtil.setContentView(activity, R.layout.commentcallback_activity);

        assertSame(activity.findViewById(R.id.comment), binding.comment);
        assertSame(activity.findViewById(R.id.send), binding.send);
        assertSame(activity.findViewById(R.id.top_view_text), binding.topViewText);
        assertEquals("发送", binding.send.getText().toString());
        // The layout tag is consumed; the root now leads back to its binding.
        assertNull(binding.getRoot().getTag());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void inflateIntoAContainerReturnsTheFragmentsBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = new FrameLayout(activity);

        // As OverBrokerageChargesFragment.onCreateView does it.
        OverbrokeragechargesfragmentBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.overbrokeragechargesfragment, container, false);

        assertEquals(R.id.xlistview, binding.xlistview.getId());
        assertSame(binding.getRoot().findViewById(R.id.total), binding.total);
        assertSame(binding.getRoot().findViewById(R.id.select), binding.select);
        assertTrue(binding.getRoot().getParent() == null);
    }
}
