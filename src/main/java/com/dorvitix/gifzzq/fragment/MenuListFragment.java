/*
 * Builds a themed side menu whose eight rows launch screens or forward requests to MainActivity.
 * onCreateView inflates with a themed inflater, lets ButterKnife fill the annotated row fields,
 * then wires one click listener per row. Three rows call methods on main, which only setActivity
 * fills, so the owner must call setActivity before those rows are tapped. The remaining rows start
 * activities directly, one of them passing a help page address inside a nested Bundle.
 */
package com.dorvitix.gifzzq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvitix.gifzzq.Gifzz;
import com.dorvitix.gifzzq.MainActivity;
import com.dorvitix.gifzzq.R;
import com.dorvitix.gifzzq.Sdzgif.Sdzgif;
import com.dorvitix.gifzzq.Uiwap;
import com.dorvitix.gifzzq.base.Basefragment;
import com.dorvitix.gifzzq.fjgif.FJgif;
import com.dorvitix.gifzzq.guanyu;

public class MenuListFragment extends Basefragment{

    /**
     * Each annotated field must match a view id in the inflated layout; the generated binding
     * assigns them during ButterKnife.bind and throws if one is missing.
     */
    @BindView(R.id.menu_gifzz)
    RelativeLayout menu_gifzz;
    @BindView(R.id.menu_ps)
    RelativeLayout menu_ps;
    @BindView(R.id.menu_bjvideo)
    RelativeLayout menu_bjvideo;
    @BindView(R.id.menu_sd)
    RelativeLayout menu_sd;
    @BindView(R.id.menu_fj)
    RelativeLayout menu_fj;
    @BindView(R.id.menu_videoxc)
    RelativeLayout menu_videoxc;
    @BindView(R.id.menu_bz)
    RelativeLayout menu_bz;
    @BindView(R.id.menu_gy)
    RelativeLayout menu_gy;
    /**
     * Null until setActivity is called; the ps, bjvideo and videoxc listeners dereference it on
     * click.
     */
    private MainActivity main;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity with a fixed style and cloning the inflater with it applies that
        // theme to this fragment's views only, leaving the activity's own theme unchanged.
        final Context contextThemeWrapper =new ContextThemeWrapper(getActivity(),R.style.gifzzq_style_kejihei);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.fragment_menu,container,false);
        // Must run right after inflation and before the listeners below, because it is what
        // assigns the row fields they use.
        ButterKnife.bind(this, view);
        initview();

        menu_gifzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The themed wrapper serves as the Intent's context; only its package is used to
                // resolve the target class, so the theme does not carry over to the started
                // activity.
                Intent intent = new Intent(contextThemeWrapper, Gifzz.class);
                startActivity(intent);
            }
        });

        menu_ps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.requestPermissionb(new String[][]{main.PERMISSIONSb});
            }
        });

        menu_bjvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.startBjVideo();
            }
        });

        menu_videoxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.startVideoMV();
            }
        });

        menu_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextThemeWrapper, Sdzgif.class);
                startActivity(intent);
            }
        });

        menu_fj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextThemeWrapper, FJgif.class);
                startActivity(intent);
            }
        });

        menu_bz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextThemeWrapper, Uiwap.class);
                // The address goes into an inner Bundle under "wblj", and that Bundle is put under
                // "lj", so the receiving screen has to read the outer Bundle first.
                Bundle b = new Bundle();
                b.putString("wblj", "http://www.app-help.example/help.html");
                intent.putExtra("lj", b);
                startActivity(intent);
            }
        });

        menu_gy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextThemeWrapper, guanyu.class);
                startActivity(intent);
            }
        });

        return view;
    }

    private void initview() {

    }

    /**
     * Takes the host explicitly instead of relying on getActivity().
     */
    public void setActivity(MainActivity mainActivity) {
        main=mainActivity;
    }

}
