package com.melveren.cloudpiano.activity;

/**
 * 钢琴音效设置 (SoundEffectFragment) 的音色选择: 与 ChoseYinseActivity 相同, 点选的音色
 * (XmlParseUtils.Instrument) 发到 EventBus, 由 SoundEffectFragment 发给钢琴 (F0 0C 25 音色) 并显示。
 */
public class ChoseYinseNomalActivity extends ChoseYinseActivity {
}
