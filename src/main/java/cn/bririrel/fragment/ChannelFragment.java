package cn.bririrel.fragment;

import cn.bririrel.activity.BaseFragment;

/** Screen shell: its area's issue writes it in full. */
public class ChannelFragment extends BaseFragment {

	public void setDestory() {
	}
}
