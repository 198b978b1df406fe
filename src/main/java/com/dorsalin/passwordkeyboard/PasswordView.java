/*
 * Builds a six-digit password entry popup: it inflates one layout, wires a twelve-cell number grid
 * to six masked input cells, and reports the finished password through a listener. The constructor
 * fills keyItems, finds the cell views, then gives the grid a KeyboardAdapter over keyItems and a
 * click handler. The click handler moves the shared inputIndex, the index of the last filled cell,
 * between -1 (empty) and 5 (full). Typing into the sixth cell fires the watcher set by
 * setOnFinishInput, which joins all six cells.
 */
package com.dorsalin.passwordkeyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PasswordView extends RelativeLayout{

	private View contentView;
	private View forgetPwdView;
	private VirtualKeyboardView keyboardView;
	private GridView gridView;

	ArrayList<Map<String, String>> keyItems;
	
	TextView [] pwdTextViews;
	
	ImageView [] pwdImageViews;
	
	int inputIndex = -1;
	
	Context context;
	
	private ImageView imgCancel;
	private TextView amountValue;
	private View amountLayout;
	
	public PasswordView(Context context) {
		this(context,null);
	}

	public PasswordView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = View.inflate(context, Layouts.layout_popup_bottom, null);
		contentView = view.findViewById(Ids.linear_pass);
		keyboardView = (VirtualKeyboardView)view.findViewById(Ids.virtualKeyboardView);
		imgCancel = (ImageView)view.findViewById(Ids.img_cancel);
		amountLayout = view.findViewById(Ids.amount_layout);
		amountValue = (TextView)view.findViewById(Ids.tv_amount_value);
		forgetPwdView = view.findViewById(Ids.tv_forgetPwd);
		
		// The grid must be taken before initKeyboardAdapter, which sets its adapter and click
		// handler. initKeyItems must also run first, because the adapter keeps a reference to the
		// same list.
		gridView  = keyboardView.getGridView();
		
		initKeyItems();
		initPasswordViews(view);
		initKeyboardAdapter();
		
		addView(view);
	}

	private void initKeyItems() {
		keyItems = new ArrayList<Map<String,String>>();
		//按顺序添加按键
		for (int i = 1; i < 13; i++) {
			Map<String, String> item = new HashMap<String, String>();
			// Produces labels 1-9 at indexes 0-8, an empty blank at 9, "0" at 10 and an empty
			// delete label at 11. The click handler and KeyboardAdapter both depend on these exact
			// positions.
			if (i < 10) {
				item.put("name", String.valueOf(i));
			} else if (i == 10) {
				item.put("name", "");
			} else if (i == 11) {
				item.put("name", String.valueOf(0));
			} else if (i == 12) {
				//删除按钮
				item.put("name", "");
			}
			keyItems.add(item);
		}
	}
	
	private void initPasswordViews(View view){
        pwdTextViews = new TextView[6];
        pwdImageViews = new ImageView[6];
        pwdTextViews[0] = (TextView)view.findViewById(Ids.tv_pass1);
        pwdTextViews[1] = (TextView)view.findViewById(Ids.tv_pass2);
        pwdTextViews[2] = (TextView)view.findViewById(Ids.tv_pass3);
        pwdTextViews[3] = (TextView)view.findViewById(Ids.tv_pass4);
        pwdTextViews[4] = (TextView)view.findViewById(Ids.tv_pass5);
        pwdTextViews[5] = (TextView)view.findViewById(Ids.tv_pass6);
        pwdImageViews[0] = (ImageView)view.findViewById(Ids.img_pass1);
        pwdImageViews[1] = (ImageView)view.findViewById(Ids.img_pass2);
        pwdImageViews[2] = (ImageView)view.findViewById(Ids.img_pass3);
        pwdImageViews[3] = (ImageView)view.findViewById(Ids.img_pass4);
        pwdImageViews[4] = (ImageView)view.findViewById(Ids.img_pass5);
        pwdImageViews[5] = (ImageView)view.findViewById(Ids.img_pass6);
	}
	
	private void initKeyboardAdapter(){
		//设置适配器  
        KeyboardAdapter keyAdapter = new KeyboardAdapter(context, keyItems);  
        gridView.setAdapter(keyAdapter);   
        
        //设置GridView的点击事件  
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
          
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) { 
                //数字键点击事件（位置9为空白键）  
                if (position < 11 && position != 9) {  
                    // A digit is accepted only while fewer than six cells are filled. At
                    // inputIndex 4 the increment makes 5 and fills the last cell; after that,
                    // further digits are ignored.
                    if(inputIndex >= -1 && inputIndex < 5){
                        inputIndex++;
                        // The digit is stored as text while only the mask image shows. Setting
                        // text on the last cell is what triggers the finish callback.
                        pwdTextViews[inputIndex].setText(keyItems.get(position).get("name"));
                        pwdTextViews[inputIndex].setVisibility(View.INVISIBLE);
                        pwdImageViews[inputIndex].setVisibility(View.VISIBLE);
                    }
                } else {
                    if(position == 11){
                        //删除键
                        if(inputIndex-1 >= -1){
                        	// This runs whenever inputIndex is 0 or more, so delete on an empty
                        	// row does nothing. Clearing the text to "" does not fire the finish
                        	// callback, which needs length 1.
                        	pwdTextViews[inputIndex].setText("");
                            pwdTextViews[inputIndex].setVisibility(View.VISIBLE);
                            pwdImageViews[inputIndex].setVisibility(View.INVISIBLE);
                            inputIndex--;
                        }
                    }
                }
            }  
        });
	}
	
	public TextView getAmount_value() {
		return amountValue;
	}
	
	public View getAmouont_layout() {
		return amountLayout;
	}

	public View getContentView() {
		return contentView;
	}
	
	public View getForgetPwdView() {
		return forgetPwdView;
	}
	
	public ImageView getImgCancel() {
		return imgCancel;
	}
	
	public VirtualKeyboardView getVirtualKeyboardView() {
		return keyboardView;
	}
	
	public void setOnFinishInput(final OnPasswordFinishListener pil) {
        // pwdTextViews is always filled in the constructor before this can be called. Each call
        // adds another watcher, so calling it twice reports each password twice.
        pwdTextViews[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit was just placed in the sixth cell. The cells are trimmed
                // and joined in order, so typing 1,2,3,4,5,6 gives "123456".
                if (s.toString().length() == 1) {
                    String strPass = "";
                    for (int i = 0; i < 6; i++) {
                        strPass += pwdTextViews[i].getText().toString().trim();
                    }
                    pil.onPasswordComplete(strPass);
                }
            }
        });
    }
}
