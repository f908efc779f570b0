/*
 * Evening subclass of NotifyService: fires at 20:00 and uses request code 2 for its alarm and
 * notification.
 */
package com.melderel.emptyfolderremover.yp.firebase;

/** Evening reminder at 20:00. */
public class EveningNotifyService extends NotifyService {

    @Override
    int hourOfDay() {
        return 20;
    }

    @Override
    int requestCode() {
        return 2;
    }

    @Override
    String message() {
        return "Clean up before bed: remove the empty folders from your phone.";
    }
}
