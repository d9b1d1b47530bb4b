/*
 * Shows a non-cancelable dialog that lists payment methods, each shown or hidden by flags held on
 * GarmeVikPlatform and GarmeVikSDKBean. onCreate inflates the layout, binds views by resource
 * name, applies those flags, and then wires each button to the matching GarmeVikPlatform choose
 * method. Most options close the dialog after their call; the card option leaves it open, and the
 * close button reports a cancelled payment to the game.
 */
package garmevik.jedigames.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 支付充值Dialog
 */

public class GarmeVikDialogChoosePay extends Dialog {
    protected Context mContext;
    protected TextView  title;
    protected Button btnClose;
    protected Button chooseCardPay;
    protected Button chooseGooglePay;
    protected Button chooseInnerPay;
    protected Button chooseChannelPay;
    protected Button chooseNLPay;
    protected float price;
    protected String titleName;
    /**
     * Uses a dialog style looked up by name; titleName is stored so onCreate can apply it to the
     * title.
     */
    public GarmeVikDialogChoosePay(@NonNull Context context, AttributeSet attrs, float aPrice,String aTitleName) {
        super(context,GarmeVikResourcesManager.getStyleId(context,"mango_sdk_dialog") );
        mContext = context;
        price = aPrice;
        titleName = aTitleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext,GarmeVikRESFinder.getId(mContext,"layout","garmevik_activity_choose_pay"),null);
        // With setCancelable(false) and the empty onBackPressed, neither an outside tap nor the
        // back key closes the dialog; only the buttons do.
        setCancelable(false);
        setContentView(view);
        btnClose = findViewById(GarmeVikRESFinder.getId(mContext,"id","btnClose"));
        chooseGooglePay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_google_pay"));
        chooseInnerPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_inner_pay"));
        chooseCardPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_card_pay"));
        chooseChannelPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_channel_pay"));
        chooseNLPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_nl_pay"));
        title = findViewById(GarmeVikRESFinder.getId(mContext,"id","title"));

        // When charge_type_gate is 1, the card button gets a different background, with the
        // drawable chosen by name.
        if(GarmeVikSDKBean.charge_type_gate == 1){
            chooseCardPay.setBackgroundResource(GarmeVikResourcesManager.getDrawableId(mContext,"garmevik_choose_gate"));
        }

        // Each availability flag hides its button only when it equals 0; any other value shows the
        // button.
        if(GarmeVikPlatform.canUseGoogle == 0)   {
            chooseGooglePay.setVisibility(View.GONE);
        }else{
            chooseGooglePay.setVisibility(View.VISIBLE);
        }

        if(GarmeVikPlatform.canUsePassion == 0){
            chooseInnerPay.setVisibility(View.GONE);
        }else{
            chooseInnerPay.setVisibility(View.VISIBLE);
        }

        if(GarmeVikPlatform.canUseNL == 0){
            chooseNLPay.setVisibility(View.GONE);
        }else{
            chooseNLPay.setVisibility(View.VISIBLE);
        }

        if(GarmeVikPlatform.canUsePlatformCoin == 0){
            chooseCardPay.setVisibility(View.GONE);
        }else{
            chooseCardPay.setVisibility(View.VISIBLE);
        }

        // Channel pay is hidden only for the exact text "0"; any other value, including the "null"
        // that a missing manifest entry produces, shows it.
        if(GarmeVikSDKBean.is_channel_open.equals("0")){
            chooseChannelPay.setVisibility(View.GONE);
        }else{
            chooseChannelPay.setVisibility(View.VISIBLE);
        }


        if(titleName!="" && titleName!=null){
            title.setText(titleName);
        }


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then reports code 1 with a cancel message to the game's
                // pay callback.
                removeDialog();
                GarmeVikPlatform.getInstance().doCpPayCallback(1,"充值取消");
            }
        });
        chooseGooglePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseGoogle();
                removeDialog();
            }
        });

        chooseInnerPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseInnerPay();
                removeDialog();
            }
        });

        // Unlike the other options, this one does not call removeDialog, so the dialog stays up
        // after chooseCardPay.
        chooseCardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseCardPay();
            }
        });

        chooseChannelPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseChannelPay();
                removeDialog();
            }
        });

        chooseNLPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseNLPay();
                removeDialog();
            }
        });


    }

    /**
     * Any exception from show() is caught and printed rather than passed to the caller.
     */
    public void showDialog(){
        try {
            show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * cancel() dismisses the dialog and also fires any cancel listener set on it.
     */
    public void removeDialog(){
            cancel();
    }
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
