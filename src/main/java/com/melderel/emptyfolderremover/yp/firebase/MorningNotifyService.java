/*
 * Morning subclass of NotifyService: fires at 9:00 and uses request code 1 for its alarm and
 * notification.
 */
package com.melderel.emptyfolderremover.yp.firebase;

/** Morning reminder at 9:00. */
public class MorningNotifyService extends NotifyService {

    @Override
    int hourOfDay() {
        return 9;
    }

    @Override
    int requestCode() {
        return 1;
    }

    @Override
    String message() {
        return "Good morning! Free up your storage: scan for empty folders.";
    }
}
