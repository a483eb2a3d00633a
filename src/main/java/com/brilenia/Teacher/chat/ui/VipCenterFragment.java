/*
 * Shows the signed-in teacher's name, grade, subject and school from the application-wide login
 * info, and turns six rows into navigation. Four rows open other screens, one hands work to the
 * host MainActivity through its handler, and the exit row clears the saved ids and ends the
 * process. The fragment keeps no state of its own, and every click goes through the single onClick
 * switch.
 */
package com.brilenia.Teacher.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilenia.Teacher.R;
import com.brilenia.Teacher.application.MyApplication;
import com.brilenia.Teacher.bean1.LoginInfo;
import com.brilenia.Teacher.me.ClassAddressBookActivity;
import com.brilenia.Teacher.me.UpdatePasswordActivity;
import com.brilenia.Teacher.ui.AboutOurActivity;
import com.brilenia.Teacher.ui.TaskActivity;

/**
 * The Me page of MainActivity: the profile of me.VipCenterActivity and its entries.
 */
public class VipCenterFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vip_center, container, false);
		// Read once when the view is built, so later changes to the login info show only after the
		// view is recreated; the teacher name is added only when it differs from the username.
		LoginInfo info = MyApplication.getInstance().info;
		((TextView) view.findViewById(R.id.more_teacher_name)).setText(info.username + " " + (info.teacherName.equals(info.username) ? "" : info.teacherName));
		((TextView) view.findViewById(R.id.more_class_subject)).setText(info.gradename + "  " + info.subjectName);
		((TextView) view.findViewById(R.id.more_school)).setText(info.schoolname);
		// Every id here needs a case in onClick, or clicking it does nothing.
		for (int id : new int[] { R.id.teacherAddressBook_TV, R.id.classAddressBook_TV, R.id.updatePassword, R.id.update, R.id.aboutour, R.id.btn_exit_login }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacherAddressBook_TV:
			startActivity(new Intent(getActivity(), TaskActivity.class));
			break;
		case R.id.classAddressBook_TV:
			startActivity(new Intent(getActivity(), ClassAddressBookActivity.class));
			break;
		case R.id.updatePassword:
			startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
			break;
		// The cast requires the host activity to be MainActivity; this row only posts message 2 to
		// that activity's handler.
		case R.id.update:
			((MainActivity) getActivity()).handler.sendEmptyMessage(2);
			break;
		case R.id.aboutour:
			startActivity(new Intent(getActivity(), AboutOurActivity.class));
			break;
		case R.id.btn_exit_login:
			// commit writes synchronously, so the zeroed ids are stored before System.exit ends
			// the process; an asynchronous apply could be lost.
			getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("userid", 0).putInt("teacherid", 0).commit();
			getActivity().finish();
			System.exit(0);
			break;
		}
	}
}
