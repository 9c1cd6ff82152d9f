/*
 * Shows one image, loaded from the URL given to the constructor, and closes the hosting activity
 * when the image is tapped. onCreateView inflates the layout and builds a loader whose loading and
 * error placeholder is the default head image, then showImage starts the load and attaches the tap
 * handler.
 */
package com.synono.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synono.R;

import synono.com.andbase.ab.image.AbImageLoader;

@SuppressLint("ValidFragment")
public class PictrueFragment extends Fragment{
	private AbImageLoader imageLoader = null;
	private String imageUrl;
	@SuppressLint("ValidFragment")
	public PictrueFragment(String url){
		imageUrl=url;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.scale_pic_item, null);
			// A fresh loader is built on each onCreateView, before showImage runs, because
			// showImage uses it at once.
			imageLoader = new AbImageLoader(getActivity());
			imageLoader.setErrorImage(R.mipmap.default_head);
			imageLoader.setLoadingImage(R.mipmap.default_head);
		 showImage(view);
		return view;
	}
	//加载图片
	 private void showImage(View v){
		 ImageView iv=(ImageView)v.findViewById(R.id.scale_pic_item);
		 try{
		  // Any exception thrown while starting the load is swallowed, so the tap handler below is
		  // still attached.
		  imageLoader.display(iv,imageUrl);
		 }catch(Exception e){
			
		 }
		 //单击事件关闭图片
		 iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		 
	 }
	

}
