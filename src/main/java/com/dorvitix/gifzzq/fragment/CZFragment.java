/*
 * Builds a tab of eight cards, each of which either opens another screen or hands the request to
 * the hosting MainActivity. onCreateView inflates the layout, caches the host as mainActivity,
 * then attaches one click listener per card; every listener reads that cached field, so it must be
 * set before any card can be clicked. The four lifecycle overrides only log under the "gifzzq" tag
 * before delegating to the superclass.
 */
package com.dorvitix.gifzzq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitix.gifzzq.Gifzz;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.Sdzgif;
import com.dorvitix.gifzzq.bqbedit.TemplateListActivity;
import com.dorvitix.gifzzq.fjgif.FJgif;

public class CZFragment extends Fragment {
    /**
     * Set in onCreateView from getActivity(); the cast means this fragment can only be hosted by
     * MainActivity, otherwise a ClassCastException is thrown while the view is created.
     */
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would make that later add fail.
        View view=inflater.inflate(R.layout.frament_tab_cz, container, false);
        mainActivity=(MainActivity)getActivity();

        CardView zzgifCard=view.findViewById(R.id.tab_cz_zzgif);
        CardView psCard=view.findViewById(R.id.tab_cz_ps);
        CardView bjspCard=view.findViewById(R.id.tab_cz_bjsp);
        CardView spxcCard=view.findViewById(R.id.tab_cz_spxc);
        CardView sdgifCard=view.findViewById(R.id.tab_cz_sdgif);
        CardView fjgifCard=view.findViewById(R.id.tab_cz_fjgif);
        CardView zpkCard=view.findViewById(R.id.tab_cz_zpk);
        CardView bqbCard=view.findViewById(R.id.tab_cz_bqb);
        zzgifCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mainActivity, Gifzz.class);
                startActivity(intent);
            }
        });
        psCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's PERMISSIONSb array is wrapped into a one-element String[][] to
                // match the parameter type of requestPermissionb.
                mainActivity.requestPermissionb(new String[][]{mainActivity.PERMISSIONSb});
            }
        });
        bjspCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video actions are delegated to the activity rather than started from the
                // fragment, so this card and the next share MainActivity's handling.
                mainActivity.startBjVideo();
            }
        });
        spxcCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.startVideoMV();
            }
        });
        sdgifCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mainActivity, Sdzgif.class);
                startActivity(intent);
            }
        });
        fjgifCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mainActivity, FJgif.class);
                startActivity(intent);
            }
        });
        zpkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launches no new screen; it only passes index 1 to the host's settab_i.
                mainActivity.settab_i(1);
            }
        });
        bqbCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mainActivity, TemplateListActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // The "cf_" prefix tells this fragment's lifecycle entries apart under the shared tag, and
        // each override still calls super, which the framework requires for these callbacks.
        Log.i("gifzzq","cf_onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("gifzzq","cf_onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.i("gifzzq","cf_onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i("gifzzq","cf_onStart");
        super.onStart();
    }
}
