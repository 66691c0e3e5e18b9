package com.soldatec.newhouse.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.yongjin.AllBroKerageChargesFragment;
import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.activity.yongjin.OverBrokerageChargesFragment;
import com.soldatec.newhouse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The commission screen and its two tabs are data-binding screens: DataBindingUtil finds each
 * layout's binding through its root tag, and the binding's fields are the views of the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    @Test
    public void brokerageScreenAndItsTabsInflateTheirBindings() {
        // The screen asks the server for its totals; nothing answers on this port.
        String serverUrl = BelvoviaAppConst.SERVER_PRODUCTION;
        BelvoviaAppConst.SERVER_PRODUCTION = "http://127.0.0.1:9";
        BrokerageChargesMainActivity activity;
        try {
            activity = Robolectric.buildActivity(BrokerageChargesMainActivity.class).setup().get();
        } finally {
            BelvoviaAppConst.SERVER_PRODUCTION = serverUrl;
        }

        BrokeragechargesmainActivityBinding binding = DataBindingUtil.findBinding(activity.findViewById(R.id.mainview));
        assertNotNull(binding);
        assertSame(activity.findViewById(R.id.fragment_container), binding.fragmentContainer);
        assertEquals("佣金结算", binding.title.getText().toString());

        AllBroKerageChargesFragment all = null;
        OverBrokerageChargesFragment over = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllBroKerageChargesFragment) all = (AllBroKerageChargesFragment) f;
            if (f instanceof OverBrokerageChargesFragment) over = (OverBrokerageChargesFragment) f;
        }
        AllbrokeragechargesFragmentBinding allBinding = DataBindingUtil.getBinding(all.getView());
        assertSame(all.getView().findViewById(R.id.id_viewpager), allBinding.idViewpager);
        assertNotNull(allBinding.idViewpager.getAdapter());
        OverbrokeragechargesfragmentBinding overBinding = DataBindingUtil.getBinding(over.getView());
        assertSame(over.getView().findViewById(R.id.xlistview), overBinding.xlistview);
    }
}
