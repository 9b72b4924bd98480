/*
 * Shows the label-adding screen. After inflating its layout it looks up the label container and
 * the text field, then hands the container a list of ten generated strings to display.
 */
package com.solneren.jiae.activity.mine.designer.service;

import android.os.Bundle;
import android.widget.EditText;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.view.LabelViewLayout;

import java.util.ArrayList;
import java.util.List;

public class AddLabelsActivity extends BaseActivity {


    private LabelViewLayout labelsLayout;
    private EditText labelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_addlabels);

        setTitle("添加标签");

        labelsLayout = (LabelViewLayout)findViewById(R.id
            .ll_designer_addlabels_labelslayout);
        labelEdit = (EditText)findViewById(R.id.edit_designer_addlabels_label);

        List<String> labels = new ArrayList<>();
        // The loop bound of 10 sets the count passed to setLabels, so the list runs from "测试0" to
        // "测试9".
        for (int i = 0; i < 10; i++) {
            labels.add("测试" + i);
        }
        labelsLayout.setLabels(labels);
    }
}
