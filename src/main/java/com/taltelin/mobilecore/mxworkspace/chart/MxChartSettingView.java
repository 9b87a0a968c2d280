package com.taltelin.mobilecore.mxworkspace.chart;
public class MxChartSettingView extends app.login.BaseView { public MxChartSettingView(android.content.Context c){super(c);} }
