/*
 * Shows one lesson's texts taken straight from the launching intent's extras and opens three
 * follow-up screens. Nothing is loaded here: each button copies a chosen set of this activity's
 * own extras into a new intent. The caller must therefore supply every key that the next screens
 * read.
 */
package com.melveren.cloudpiano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.base.BaseActivity;

/**
 * 一节钢琴课：老师、简介、重点、学习目标；进入讲解视频、课程内容和课后作业
 */
public class PianoClassDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano_class_detail);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_teacher)).setText(intent.getStringExtra("teacher"));
        ((TextView) findViewById(R.id.tv_brief)).setText(intent.getStringExtra("brief"));
        ((TextView) findViewById(R.id.tv_keynote)).setText(intent.getStringExtra("keynote"));
        ((TextView) findViewById(R.id.tv_study)).setText(intent.getStringExtra("study"));
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_content).setOnClickListener(this);
        findViewById(R.id.btn_homework).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Values are read from getIntent at click time, so the forwarded extras are the ones this
        // activity currently holds.
        Intent extras = getIntent();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_play: {
                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                // The video and MIDI paths are passed on under the same keys.
                intent.putExtra("videoPath", extras.getStringExtra("videoPath"));
                intent.putExtra("midiPath", extras.getStringExtra("midiPath"));
                startActivity(intent);
                break;
            }
            case R.id.btn_content: {
                Intent intent = new Intent(mContext, MusicClassContentActivity.class);
                // The remarks, name and music extras are forwarded unchanged under the same keys.
                intent.putExtra("remarks", extras.getStringExtra("remarks"));
                intent.putExtra("name", extras.getStringExtra("name"));
                intent.putExtra("music", extras.getStringExtra("music"));
                startActivity(intent);
                break;
            }
            case R.id.btn_homework: {
                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                intent.putExtra("job", extras.getStringExtra("job"));
                intent.putExtra("id", extras.getStringExtra("id"));
                intent.putExtra("jobCover", extras.getStringExtra("jobCover"));
                // The lesson's "name" extra is passed as "classname" here, while the content
                // screen receives it as "name".
                intent.putExtra("classname", extras.getStringExtra("name"));
                startActivity(intent);
                break;
            }
        }
    }
}
