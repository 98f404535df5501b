/*
 * Stand-in for Google Play in-app billing, which no package registry serves. It takes no payment:
 * every purchase is answered unpaid, unless a test has called answerPaid(true).
 */
package com.android.vending.billing;

import android.app.Activity;

public class IabHelper {

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(String sku, boolean paid);
  }

  private static boolean paid;

  /** For tests only: how the purchases that follow are answered. */
  public static void answerPaid(boolean answer) {
    paid = answer;
  }

  public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
    listener.onIabPurchaseFinished(sku, paid);
  }
}
