/*
 * An abstract support-library Fragment base that ties each fragment to its hosting activity's
 * back-key handling. onCreate casts the activity to BackHandledInterface, throwing if it doesn't
 * implement it. onStart then registers this fragment as the selected one, so onCreate must have
 * run first. Subclasses supply initUI, initValue and onBackPressed, and the helpers either pop the
 * activity's back stack or commit transactions on the activity's or the child fragment manager.
 */
package com.zenrovex.energyhousekeeper.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenrovex.energyhousekeeper.config.BackHandledInterface;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
	//返回Fragment
	protected BackHandledInterface mBackHandledInterface;

	@Override
	public void onStart() {
		super.onStart();
		// Uses the reference cached in onCreate; the lifecycle always runs onCreate before
		// onStart, so the field is set here.
		mBackHandledInterface.setSelectedFragment(this);
	}

	/**
	 * 默认返回（弹出回退栈顶部的一个fragment）
	 */
	protected void defaultBackStack() {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// Undoes the most recent transaction that was added to the activity's back stack, such as
		// a replace done by openFragments.
		fragmentManager.popBackStack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( !(getActivity() instanceof BackHandledInterface) ) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	/**
	 * 完全退出应用程序
	 */
	public void defaultFinish() {
		System.exit(0);
		getActivity().finish();
	}

	/**
	 * 初始化 视图
	 */
	public abstract void initUI();

	/**
	 * 初始化 数据
	 */
	public abstract void initValue();

	/**
	 * 点击返回按钮时执行
	 */
	public abstract boolean onBackPressed();

	protected void openFragment(Fragment fragment) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.commit();
	}

	protected void openFragments(int id, Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(fragment);
		transaction.replace(id, fragment);
		// The entry is pushed with no name, so it can only be undone by popping the top entry, not
		// by looking it up by name.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	protected void openFragmentFinish(int id, Fragment fragment,Bundle pBundle) {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Arguments are replaced only when a bundle is given; with a null bundle, any arguments
		// the fragment already has are kept.
		if (pBundle!=null) {
			fragment.setArguments(pBundle);
		}
		transaction.add(id, fragment);
		transaction.commit();
	}
}
