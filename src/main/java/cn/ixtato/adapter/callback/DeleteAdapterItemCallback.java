/*
 * Tells of a row deletion with or without its position, or of a download row's deletion at a
 * position.
 */
package cn.ixtato.adapter.callback;

/**
 * Told by a list adapter that one of its rows was deleted.
 */
public interface DeleteAdapterItemCallback {

	void onDeleteItemCallback();

	void onDeleteItemCallback(int position);

	void onDeleteDownloadItemCallback(int position);
}
