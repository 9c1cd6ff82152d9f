/*
 * Confirmation dialog that shows a message with cancel and OK buttons. The constructor takes the
 * message and the confirm listener, onCreate inflates resolve_dialog and wires both buttons to
 * onClick, and onClick runs the matching listener before closing. It is not cancelable, so back
 * does not close it.
 */
package com.synono.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synono.R;

public class ResolveDialog extends Dialog implements View.OnClickListener {
    private CharSequence message;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public ResolveDialog(Context context, CharSequence message, ConfirmListener listener) {
        super(context, R.style.dialog);
        this.message = message;
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resolve_dialog);
        setCancelable(false);
        View cancleBtn = findViewById(R.id.btn_cancle);
        View okBtn = findViewById(R.id.btn_ok);
        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tv_msg);
        textView.setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button calls its listener first, skipping a null one, then cancel(), so the dialog
        // closes whichever button is pressed.
        if (id == R.id.btn_cancle) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            cancel();
        } else if (id == R.id.btn_ok) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            cancel();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }


    public interface CancelListener {
        void onCancel();
    }
}
