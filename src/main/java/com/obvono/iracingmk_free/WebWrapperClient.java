package com.obvono.iracingmk_free;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebWrapperClient extends WebViewClient {
    private boolean firstLoad = true;
    private WebWrapper host = null;

    WebWrapperClient(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        if (str.contains("login.php")) {
            webView.setBackgroundResource(R.drawable.select_bg);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (str.contains("abuser.php") || str.contains("authfail.php")) {
            host.stopAnimation();
            host.hideIntro();
        } else if (str.contains("home.php") || str.contains("name.php")) {
            webView.setBackgroundResource(R.drawable.home_bg);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (str.contains("mission.php")) {
            webView.setBackgroundResource(R.drawable.jobs_bg);
            host.selectButton(1, 1);
            if (firstLoad) {
                firstLoad = false;
                host.stopAnimation();
                host.hideIntro();
            }
        } else if (str.contains("battle.php") || str.contains("bossbattle.php") || str.contains("bossattack.php")) {
            webView.setBackgroundResource(R.drawable.race_bg);
            host.selectButton(2, 1);
        } else if (str.contains("unit.php") || str.contains("unit_combination.php")) {
            webView.setBackgroundResource(R.drawable.estates_bg);
            host.selectButton(3, 1);
        } else if (str.contains("building.php")) {
            webView.setBackgroundResource(R.drawable.tuning_bg);
            host.selectButton(4, 1);
        } else if (str.contains("allience.php")) {
            webView.setBackgroundResource(R.drawable.crew_bg);
            host.selectButton(5, 1);
        } else if (str.contains("payment.php")) {
            // payment pages keep the current background and tab
        } else {
            if (str.contains("no_access.php")) {
                webView.setBackgroundResource(R.drawable.home_bg);
            } else if (!(str.contains("noti2.php") || str.contains("noti.php"))) {
                host.selectButton(0, 0);
            }
        }
        host.webView.clearHistory();
        if (!firstLoad) {
            host.stopAnimation();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (firstLoad) {
            return false;
        }
        webView.loadUrl(str);
        return true;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        Log.e("WebWrapper_Client", "onReceivedError: " + str2 + " " + str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        host.startAnimation();
        if (str.contains("alert.php")) {
            webView.stopLoading();
            String urlParam = host.getUrlParam(str, "title");
            String urlParam2 = host.getUrlParam(str, "message");
            host.showAlert(urlParam, urlParam2);
        } else if (str.contains("openURL.php")) {
            webView.stopLoading();
            host.openUrl(host.getUrlParam(str, "url"));
        } else if (str.contains("home.php")) {
            if (firstLoad) {
                host.selectButton(0, 1);
            }
            host.playSound("click");
        } else if (str.contains("mission.php")) {
            if (firstLoad) {
                host.selectButton(1, 1);
            }
            host.playSound("click");
        } else if (str.contains("battle.php")) {
            host.playSound("click");
        } else if (str.contains("unit.php")) {
            host.playSound("click");
        } else if (str.contains("building.php")) {
            host.playSound("click");
        } else if (str.contains("allience.php")) {
            host.playSound("click");
        } else if (str.contains("setting.php")) {
            String urlParam3 = host.getUrlParam(str, "setting_id");
            String urlParam4 = host.getUrlParam(str, "setting_value");
            if (urlParam3.equals("0")) {
                WebWrapper.soundEnabled = urlParam4.equals("1");
            } else if (urlParam3.equals("1")) {
                WebWrapper.vibrateEnabled = urlParam4.equals("1");
            } else if (urlParam3.equals("2")) {
                WebWrapper.notiFullEnabled = urlParam4.equals("1");
            } else if (urlParam3.equals("3")) {
                WebWrapper.notiNewsEnabled = urlParam4.equals("1");
            } else if (urlParam3.equals("4")) {
                WebWrapper.animationEnabled = urlParam4.equals("1");
            }
            WebWrapper.savePrefs();
        } else if (str.contains("noti.php")) {
            webView.stopLoading();
            WebWrapper.badgeCounts[0] = Integer.parseInt(host.getUrlParam(str, "num"));
            host.vibrate(500);
            host.updateBadges();
        } else if (str.contains("noti2.php")) {
            webView.stopLoading();
            WebWrapper.badgeCounts[1] = Integer.parseInt(host.getUrlParam(str, "num"));
            host.vibrate(500);
            host.updateBadges();
        } else if (str.contains("vib.php")) {
            host.vibrate(500);
        } else if (!str.contains("reload.php") && !str.contains("sound.php") && !str.contains("review.php") && !str.contains("confirm.php") && !str.contains("confirm2.php") && str.contains("payment.php")) {
            webView.stopLoading();
            host.purchaseItem(host.getUrlParam(str, "mojo"));
        }
    }
}
