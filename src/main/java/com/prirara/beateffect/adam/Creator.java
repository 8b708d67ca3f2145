/*
 * Hosts the editor screen and handles its back key. onCreate stores the instance in the static
 * activity field, which adapters such as Love use for system services and receiver registration.
 * It then chooses the War or Goddess fragment from Faithful.Cat. The back key is handled entirely
 * here, without calling super. In Goddess, the static Goddess.Counter names the open panel, and
 * each back press flies that panel out and steps Counter to its parent level. At level 0, or in
 * War, a dialog asks before returning to Faithful.
 */
package com.prirara.beateffect.adam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.AddOptimization;
import com.prirara.beateffect.Sea.Music.Goddess;
import com.prirara.beateffect.Sea.Music.War;

public class Creator extends AppCompatActivity {

    public static Bitmap bmpBlend = null;
    /**
     * Holds the most recently created instance and is null until onCreate runs; code that reads it
     * statically fails before then.
     */
    public static  AppCompatActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        activity = this;
        new AddOptimization(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Faithful.Cat equal to 1 selects War; any other value selects Goddess.
        Fragment blankFragment = Faithful.Cat == 1 ? new War() : new Goddess();
        // The transaction is added to the back stack, but onBackPressed never calls super, so the
        // back key does not pop it.
        fragmentManager.beginTransaction().replace(R.id.MainContainer,blankFragment ).addToBackStack(null).commit();

    }

    /**
     * Starts this activity with the given Uri as the intent data.
     */
    public static void startWithUri(Context context, Uri _uri) {
        Intent intent = new Intent(context, Creator.class);
        intent.setData(_uri);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // If the container holds neither Goddess nor War, for example while it is still empty, the
        // back press does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if( fragment instanceof Goddess){


            // A nonzero Counter means a panel is open. For example, Counter 5 (font list over the
            // text panel) flies the fonts out and sets 4. The next back hits case 4, sets 0 and
            // hides the text close icon. A third back shows the reset dialog.
            if (Goddess.Counter != 0) {
                // Set before the switch for every level; cases 8, 9 and 11 then switch the icon to
                // ic_true because they return to a list that is still open.
                Goddess.imgButtonImage.setImageResource(R.drawable.ic_next);
                Goddess.fragment_padding.setVisibility(View.GONE);

                // A Counter value with no case here leaves Counter unchanged, so only the icon and
                // padding change.
                switch (Goddess.Counter)
                {
                    case 1:
                        Goddess.flyOut(Goddess.curveList,Goddess.MainMenu);
                        Goddess.Counter = 0 ;
                        break;

                    case 2:
                        Goddess.flyOut(Goddess.fragment_Blur,Goddess.LL_MainMenu);
                        Goddess.Counter = 0 ;
                        break;

                    case 3:
                        Goddess.flyOut(Goddess.blend_List,Goddess.MainMenu);
                        Goddess.Counter = 0 ;
                        break;

                    case 4:
                        Goddess.flyOut(Goddess.LL_TextMainLayout,Goddess.LL_MainMenu);
                        Goddess.Counter = 0 ;
                        Goddess.imgTextClose.setVisibility(View.GONE);
                        break;

                    case 5:
                        Goddess.flyOut(Goddess.Fonts_recycler_view,Goddess.LL_TextMainLayout);
                        Goddess.Counter = 4 ;
                        break;

                    case 6:
                        Goddess.flyOut(Goddess.fragment_Blur,Goddess.LL_TextMainLayout);
                        Goddess.Counter = 4 ;
                        break;

                    case 7:
                        Goddess.flyOut(Goddess.Sticker_Category_recycler_view,Goddess.LL_MainMenu);
                        Goddess.Counter = 0 ;
                        break;
                    case 8:
                        Goddess.imgButtonImage.setImageResource(R.drawable.ic_true);
                        Goddess.flyOut(Goddess.Sticker_recycler_view,Goddess.Sticker_Category_recycler_view);
                        Goddess.Counter = 7 ;
                        break;
                    case 9:
                        Goddess.imgButtonImage.setImageResource(R.drawable.ic_true);
                        Goddess.flyOut(Goddess.DownloadFragment,Goddess.MainContainer);
                        Goddess.Counter = 7 ;
                        // Refreshes the sticker list so items downloaded in that view show as
                        // present when it returns.
                        Goddess.stickerAdapter.notifyDataSetChanged();
                        break;

                    case 10:
                        Goddess.flyOut(Goddess.ABCsCategory,Goddess.LL_MainMenu);
                        Goddess.Counter = 0 ;
                        break;
                    case 11:
                        Goddess.imgButtonImage.setImageResource(R.drawable.ic_true);
                        Goddess.flyOut(Goddess.ABCs,Goddess.ABCsCategory);
                        Goddess.Counter = 10 ;
                        break;

                }
            } else {
                // Confirming finishes this activity and opens Faithful with a slide animation;
                // "No" only closes the dialog and leaves the editor as it was.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                                startActivity(new Intent(Creator.this, Faithful.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
            }

        }else if( fragment instanceof War){
            // War has no panel levels, so every back press goes straight to the same confirmation.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            startActivity(new Intent(Creator.this, Faithful.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        }

    }
}
