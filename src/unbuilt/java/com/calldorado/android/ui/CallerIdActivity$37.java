/*
 * Click handler for a card item that calls the item's phone number and then reports an A/B stat,
 * choosing the search or aftercall stat name from isSearchFlow.
 */
package com.calldorado.android.ui;

import android.view.View;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger;

public final class CallerIdActivity$37 implements View.OnClickListener {
    public final CallerIdActivity this$0;
    public final int count;
    public final CardList.CardItem item;

    public CallerIdActivity$37(CallerIdActivity activity, int i, CardList.CardItem cardItem) {
        this.this$0 = activity;
        this.count = i;
        this.item = cardItem;
    }

    @Override
    public final void onClick(View view) {
        // count is only logged and has no effect on the call or the stat.
        Logger.debug(CallerIdActivity.LOG_TAG, "count " + this.count);
        this.this$0.callNumber(this.item.getPhoneNumber());
        if (CallerIdActivity.isSearchFlow(this.this$0)) {
            StatsReceiver.broadcastAbStats(this.this$0, "search_click_call_ab");
        } else {
            StatsReceiver.broadcastAbStats(this.this$0, "aftercall_click_call_ab");
        }
    }

}
