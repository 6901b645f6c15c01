/*
 * Plain holder of a PIN pad's activity, ten digit buttons, four control buttons and a byte buffer.
 */
package gedi;

import android.app.Activity;
import android.widget.Button;

/**
 * The PIN pad keys and layout buffer that Core.GeneratePINPrepareData packs.
 */
public class PinPrepareParams {
    public Activity activity;
    public byte[] backData;
    public Button btnB0, btnB1, btnB2, btnB3, btnB4, btnB5, btnB6, btnB7, btnB8, btnB9;
    public Button btnCancel, btnConfirm, btnClean, btnBack;
}
