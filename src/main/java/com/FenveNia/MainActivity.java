/*
 * Main screen whose content is chosen by a toolbar spinner: positions 0 to 3 put the user info,
 * evaluation, history or progress fragment into frame_content. initialToolBar makes the toolbar
 * the action bar and sets up a drawer that starts locked closed with its indicator off.
 * OnDrawerListener forwards every drawer event to the ActionBarDrawerToggle and then to one
 * optional sub-listener, and adding or removing that sub-listener turns the indicator on or off.
 * EvaluationFragment receives the toolbar, drawer and listener, and HistoryFragment the toolbar.
 * The logout menu item runs LoginOut, which closes this activity on success.
 */
package com.FenveNia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.FenveNia.NanHaoService.NanHaoService;
import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;

public class MainActivity extends AppCompatActivity {

    private  long exitTime = 0;
    /**
     * Package-visible so that HistoryFragment can fetch it when recreated without its constructor
     * argument.
     */
    Toolbar mToolBar;
    DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    OnDrawerListener mListener;
    private NanHaoService mNanHaoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_evaluation);
        ((MyApplication)getApplication()).addActivity(this);//All Activities Manage
        mNanHaoService = ((MyApplication)getApplication()).getNanHaoService();
        initialToolBar();
        Spinner spinner = (Spinner)findViewById(R.id.PageControl);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.PageControl,
                R.layout.spinner_textview);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter);
        // This listener is the only place the page fragments are created.
        spinner.setOnItemSelectedListener(new OnPageControlListener());
    }

    public final void initialToolBar()
    {
        mToolBar = (Toolbar) findViewById(R.id.toolbarexam);
        mToolBar.setTitle("");
        if (null != mToolBar) {
            setSupportActionBar(mToolBar);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //滑动栏设置 -- start
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        mDrawerLayout.setFocusable(false);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.drawer_open,
                R.string.drawer_close);

        // The hamburger indicator stays off until OnDrawerListener.addSubListener gets a non-null
        // listener; meanwhile the launcher icon is shown.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mToolBar.setNavigationIcon(R.drawable.ic_launcher);
        mListener = new OnDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerListener(mListener);
        // Locked closed, the drawer cannot be swiped open by the user.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //滑动栏设置 -- end

        mToolBar.findViewById(R.id.ProblemLabel).setVisibility(View.INVISIBLE);
        // A transparent scrim leaves the content undimmed while the drawer is open.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.login_out)
        {
            // The logout request runs on a background task; the menu event is still passed on to
            // the superclass.
            new LoginOut().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same two-press rule as the login screen: presses within 2000 ms exit.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ((MyApplication)getApplication()).exit();
            // Unlike the login screen, the process is also ended after the application's exit().
            System.exit(0);
        }
    }

    public void showErrorDialog(String errorMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage);
        builder.setTitle("错误");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MyApplication)getApplication()).finishActivity(MainActivity.this);
                    }
                });
        builder.create().show();
    }

    private class LoginOut extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog waitDiag;

        @Override
        protected void onPreExecute() {
            waitDiag = ProgressDialog.show(MainActivity.this, "提示", "正在下载数据...", true);
        }

        protected Boolean doInBackground(Void... params) {
            return mNanHaoService.UserLogout();
        }
        @Override
        protected void onPostExecute(Boolean success) {
            if(success)
            {
                ((MyApplication)getApplication()).finishActivity(MainActivity.this);
            }else
            {
                showErrorDialog(mNanHaoService.getMessage());
            }
            waitDiag.dismiss();
        }
    }

    private class OnPageControlListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(
                AdapterView<?> parent, View view, int position, long id) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Positions follow the order of the R.array.PageControl entries. Any other position
            // commits an empty transaction.
            switch(position)
            {
                case 0:
                    ft.replace(R.id.frame_content, new UserInfoFragment(), "UserInfo");
                    break;
                case 1:
                    // A new fragment is built on every selection, so returning to a page starts it
                    // fresh.
                    ft.replace(R.id.frame_content, new EvaluationFragment(mToolBar, mDrawerLayout, mListener), "Evaluation");
                    break;
                case 2:
                    ft.replace(R.id.frame_content, new HistoryFragment(mToolBar), "History");
                    break;
                case 3:
                    ft.replace(R.id.frame_content, new ProgressFragment(), "Progress");
                    break;
            }
            ft.commit();
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Static, so it holds no reference to the activity, only to the toggle and the sub-listener.
     */
    public static class OnDrawerListener implements DrawerLayout.DrawerListener {
        private ActionBarDrawerToggle mDrawerToggle;
        private DrawerLayout.DrawerListener mSublistener;

        public OnDrawerListener(ActionBarDrawerToggle drawerToggle)
        {
            mDrawerToggle = drawerToggle;
        }

        public void addSubListener(DrawerLayout.DrawerListener subListener)
        {
            // Only one sub-listener is kept, and adding one replaces the previous one. Passing
            // null clears it but leaves the indicator as it was, unlike removeSubListener.
            mSublistener = subListener;
            if(mSublistener != null)
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }

        public void removeSubListener()
        {
            mSublistener = null;
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The toggle is updated first, and the sub-listener runs only when one is set; the
            // other three callbacks follow the same order.
            mDrawerToggle.onDrawerOpened(drawerView);
            if(mSublistener != null)
                mSublistener.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mDrawerToggle.onDrawerClosed(drawerView);
            if(mSublistener != null)
            mSublistener.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
            if(mSublistener != null)
            mSublistener.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            mDrawerToggle.onDrawerStateChanged(newState);
            if(mSublistener != null)
            mSublistener.onDrawerStateChanged(newState);
        }
    }
}
