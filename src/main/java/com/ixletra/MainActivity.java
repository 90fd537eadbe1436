package com.ixletra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.yangshengmall.MyActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.util.getdata.DataUtil;

public class MainActivity extends MyActivity {

    Context context;
    private String erweima;
    private LinearLayout ll;
    private TextView http;
    private TextView title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_soumiao);
        context=MainActivity.this;
        Intent intent = getIntent();
        // Every branch below calls indexOf on this value, so the extra is expected to be present.
        erweima = intent.getStringExtra("code");
        http = (TextView) findViewById(R.id.a_m_sm_http);
        title = (TextView) findViewById(R.id.a_m_sm_title);
        ll = (LinearLayout) findViewById(R.id.erwei);
        if(erweima.indexOf("MEBKM:TITLE:")>-1) {
            title.setText(erweima.substring(12, erweima.indexOf(";")));
            http.setText(erweima.substring(erweima.indexOf("URL:") + 4, erweima.indexOf(";", erweima.indexOf("URL:"))));
            http.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri content_url = Uri.parse(http.getText().toString());

                    Intent it = new Intent(Intent.ACTION_VIEW, content_url);

                    startActivity(it);

                }
            });
        }else if (erweima.indexOf("http://") == 0) {
            title.setVisibility(View.GONE);
            http.setText(erweima);
            http.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri content_url = Uri.parse("http://"+http.getText().toString().substring(7));

                    Intent it = new Intent(Intent.ACTION_VIEW, content_url);

                    startActivity(it);
                    MainActivity.this.finish();
                }
            });
        }else{
            ll.setVisibility(View.GONE);
            // An empty code hides the link area but leaves this screen open.
            if(!TextUtils.isEmpty(erweima)){
                DataUtil.setScanCode(this,erweima);
                finish();
            }
        }
    }
}
