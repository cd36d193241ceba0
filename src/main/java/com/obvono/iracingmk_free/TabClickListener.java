/*
 * Handles taps on the menu buttons: it finds which button was tapped, selects that tab, refreshes
 * badges and loads the tab's page with history cleared.
 */
package com.obvono.iracingmk_free;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final WebWrapper host;

    TabClickListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onClick(View view) {
        int tabIndex = -1;
        int i = 0;
        while (true) {
            // The loop is bounded by menuIcons, so menuButtons needs at least that many entries;
            // an unknown view leaves tabIndex at -1, and the tap is ignored.
            if (i < AppConstants.menuIcons.length) {
                if (WebWrapper.menuButtons[i].equals(view)) {
                    tabIndex = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (tabIndex >= 0) {
            host.selectButton(tabIndex, 1);
            host.updateBadges();
            host.webView.clearHistory();
            // The page is indexed by host.selectedButton as it stands after selectButton, not by
            // tabIndex.
            host.webView.loadUrl(AppConstants.gameUrl + AppConstants.pageNames[host.selectedButton]);
        }
    }
}
