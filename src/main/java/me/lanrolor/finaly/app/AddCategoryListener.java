/*
 * Saves a new category from the add dialog: reads the typed description and chosen icon, looks up
 * the icon's color, stores a Category under an unused type id through the activity's TypeDao, then
 * reloads the list into the adapter.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.util.ToastUtil;

class AddCategoryListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	AddCategoryListener(CategoryEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
        String describe = activity.describeEdit.getText().toString();
        String img =(String) ((Map<String, Object>) activity.iconSpinner.getSelectedItem()).get("key");
        String backgroundColor =(String) MyApplication.getInstance().getImageColorMap().get(img);
        // Only an exactly empty string is rejected; a description of spaces alone passes.
        if (describe.equals("")){
            ToastUtil.show(activity,"输入错误");
        }else{
            // The search starts at the _type column count plus one, which is 7 for the six-column
            // schema; if types 7 and 8 exist, the loop below stops at 9.
            int typeId = activity.typeDao.countColumns()+1;
            List<Integer> types = activity.typeDao.queryTypeIds();
            // advance to the first type id not yet taken
            boolean flag = true;	     
            for(;flag;){
		 	 if(types.contains(typeId)){
		 		 typeId = typeId+1;
		 	 }else{
		 		 flag = false;
		 	 }		 
            }
            Category kind = new Category(typeId,describe,img,backgroundColor);
            activity.typeDao.save(kind);
            activity.categories = activity.typeDao.queryAll();
            activity.adapter.setData(activity.categories);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
