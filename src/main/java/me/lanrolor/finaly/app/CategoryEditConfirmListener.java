/*
 * Saves the edit dialog: writes the current description, icon and that icon's color onto every
 * _type row with the edited category's type, then reloads categories and refreshes the adapter.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

import java.util.Map;

import me.lanrolor.finaly.model.Category;

class CategoryEditConfirmListener implements DialogInterface.OnClickListener{
	private int position;
	final CategoryEditActivity activity;
	private Category kind;
	CategoryEditConfirmListener(CategoryEditActivity activity,int position){
		this.activity = activity;
		this.position = position;
		// The category is fixed when the listener is built, so the type updated is the one shown
		// then, even if the list reloads before the click.
		kind = (Category) activity.categories.get(position);

	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        String describe = activity.describeEdit.getText().toString();
        String img =(String) ((Map<String, Object>) activity.iconSpinner.getSelectedItem()).get("key");
        String backgroundColor =(String) MyApplication.getInstance().getImageColorMap().get(img);        
        activity.typeDao.updateType(kind.getType(), describe,img,backgroundColor);  
        activity.categories = activity.typeDao.queryAll();
        activity.adapter.setData(activity.categories);
        activity.adapter.notifyDataSetChanged();       
    }
}
