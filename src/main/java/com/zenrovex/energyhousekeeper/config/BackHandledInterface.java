package com.zenrovex.energyhousekeeper.config;

import com.zenrovex.energyhousekeeper.fragment.BaseFragment;

/**
 * Lets a host receive the BaseFragment currently selected for back handling.
 */
public interface BackHandledInterface {
	void setSelectedFragment(BaseFragment backHandledFragment);
}
