/*
 * Adds a single EncodeDecodeTest bean, with value 0, to the inherited mBaseRecyclerBeans list. Its
 * item-click callback takes no action.
 */
package com.evrarex.androidcustomcamera.blocks.atestcases

import android.view.View
import com.dorvitix.gifzzq.cameraps.base.RVBaseActivity
import com.dorvitix.gifzzq.cameraps.base.beans.BaseRecyclerBean

class TestCaseActivity : RVBaseActivity() {
    override fun initGetData() {
        mBaseRecyclerBeans.add(BaseRecyclerBean("EncodeDecodeTest",0))
    }

    override fun itemClickBack(view: View?, position: Int, isLongClick: Boolean, comeFrom: Int) {
    }
}
