/*
 * Drives the native side from the game web view's page loads. onPageStarted checks each URL as it
 * starts: pseudo-pages for alerts, links, notifications and payments are stopped and turned into
 * native calls, while others play a click sound or save a setting. onPageFinished picks the
 * background and tab from the page name, clears history and stops the loading animation. firstLoad
 * stays true until the first login, home or mission page finishes; until then the intro stays up
 * and links are left to the web view.
 */
package com.obvono.iracingmk_free;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebWrapperClient extends WebViewClient {
    /**
     * Read by all three overridden navigation callbacks; once set to false it never becomes true
     * again for this client.
     */
    private boolean firstLoad = true;
    private WebWrapper host = null;

    WebWrapperClient(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Matching uses contains, so order matters: "bossbattle.php" also contains "battle.php",
        // but "unit_combination.php" does not contain "unit.php", so each needs its own test.
        if (url.contains("login.php")) {
            webView.setBackgroundResource(R.drawable.select_bg);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (url.contains("abuser.php") || url.contains("authfail.php")) {
            // Error pages drop the intro on every load, not just the first, and leave firstLoad
            // unchanged.
            host.stopAnimation();
            host.hideIntro();
        } else if (url.contains("home.php") || url.contains("name.php")) {
            webView.setBackgroundResource(R.drawable.home_bg);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (url.contains("mission.php")) {
            webView.setBackgroundResource(R.drawable.jobs_bg);
            // Each page family highlights a fixed tab, 1 to 5 going down the chain; home and login
            // pages call no selectButton here.
            host.selectButton(1, 1);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (url.contains("battle.php") || url.contains("bossbattle.php") || url.contains("bossattack.php")) {
            webView.setBackgroundResource(R.drawable.race_bg);
            host.selectButton(2, 1);
        } else if (url.contains("unit.php") || url.contains("unit_combination.php")) {
            webView.setBackgroundResource(R.drawable.estates_bg);
            host.selectButton(3, 1);
        } else if (url.contains("building.php")) {
            webView.setBackgroundResource(R.drawable.tuning_bg);
            host.selectButton(4, 1);
        } else if (url.contains("allience.php")) {
            webView.setBackgroundResource(R.drawable.crew_bg);
            host.selectButton(5, 1);
        } else if (url.contains("payment.php")) {
            // payment pages keep the current background and tab
        } else {
            // Other pages select tab 0 with a second argument of 0, except no_access.php and the
            // two notification pages, which keep the current tab.
            if (url.contains("no_access.php")) {
                webView.setBackgroundResource(R.drawable.home_bg);
            } else if (!(url.contains("noti2.php") || url.contains("noti.php"))) {
                host.selectButton(0, 0);
            }
        }
        // Runs for every finished page, so the web view keeps no back history between pages.
        host.webView.clearHistory();
        // While firstLoad is still true the animation keeps running, unless an error page above
        // already stopped it.
        if (!firstLoad) {
            host.stopAnimation();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Before the first main page finishes, returning false lets the web view load the link
        // itself; afterwards the link is loaded explicitly and true is returned.
        if (firstLoad) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only logs; no page state or flag changes here.
        Log.e("WebWrapper_Client", "onReceivedError: " + failingUrl + " " + description);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Starts for every URL, including the pseudo-pages that are stopped below.
        host.startAnimation();
        if (url.contains("alert.php")) {
            // Stopping keeps the current page on screen, because this URL only carries the title
            // and message for a native alert.
            webView.stopLoading();
            String title = host.getUrlParam(url, "title");
            String message = host.getUrlParam(url, "message");
            host.showAlert(title, message);
        } else if (url.contains("openURL.php")) {
            webView.stopLoading();
            host.openUrl(host.getUrlParam(url, "url"));
        } else if (url.contains("home.php")) {
            // During the first load the tab is set as the page starts, since onPageFinished
            // selects no tab for home.php.
            if (firstLoad) {
                host.selectButton(0, 1);
            }
            host.playSound("click");
        } else if (url.contains("mission.php")) {
            if (firstLoad) {
                host.selectButton(1, 1);
            }
            host.playSound("click");
        } else if (url.contains("battle.php")) {
            host.playSound("click");
        } else if (url.contains("unit.php")) {
            host.playSound("click");
        } else if (url.contains("building.php")) {
            host.playSound("click");
        } else if (url.contains("allience.php")) {
            host.playSound("click");
        } else if (url.contains("setting.php")) {
            // setting_id picks the flag: 0 sound, 1 vibrate, 2 full notifications, 3 news
            // notifications, 4 animation; only a value of exactly "1" enables it. An unknown id
            // changes nothing, but prefs are still saved.
            String settingId = host.getUrlParam(url, "setting_id");
            String settingValue = host.getUrlParam(url, "setting_value");
            if (settingId.equals("0")) {
                WebWrapper.soundEnabled = settingValue.equals("1");
            } else if (settingId.equals("1")) {
                WebWrapper.vibrateEnabled = settingValue.equals("1");
            } else if (settingId.equals("2")) {
                WebWrapper.notiFullEnabled = settingValue.equals("1");
            } else if (settingId.equals("3")) {
                WebWrapper.notiNewsEnabled = settingValue.equals("1");
            } else if (settingId.equals("4")) {
                WebWrapper.animationEnabled = settingValue.equals("1");
            }
            WebWrapper.savePrefs();
        } else if (url.contains("noti.php")) {
            webView.stopLoading();
            // Slot 0 counts noti.php and slot 1 counts noti2.php; a num that is not an integer
            // makes parseInt throw NumberFormatException out of this callback.
            WebWrapper.badgeCounts[0] = Integer.parseInt(host.getUrlParam(url, "num"));
            host.vibrate(500);
            host.updateBadges();
        } else if (url.contains("noti2.php")) {
            webView.stopLoading();
            WebWrapper.badgeCounts[1] = Integer.parseInt(host.getUrlParam(url, "num"));
            host.vibrate(500);
            host.updateBadges();
        } else if (url.contains("vib.php")) {
            host.vibrate(500);
        } else if (!url.contains("reload.php") && !url.contains("sound.php") && !url.contains("review.php") && !url.contains("confirm.php") && !url.contains("confirm2.php") && url.contains("payment.php")) {
            webView.stopLoading();
            host.purchaseItem(host.getUrlParam(url, "mojo"));
        }
    }
}
