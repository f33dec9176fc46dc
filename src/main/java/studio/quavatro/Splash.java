package studio.quavatro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import nicolasdev.Recoverallmyfiles.R;

/**
 * The launcher. SplashLoadTask fetches the app settings and then opens the main screen; either
 * button starts it again.
 */
public class Splash extends Activity implements View.OnClickListener {
	Button retryButton;
	Button acceptButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		retryButton = (Button) findViewById(R.id.btnRetry);
		acceptButton = (Button) findViewById(R.id.btnAccept);
		retryButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		new SplashLoadTask(this, this).execute();
	}

	@Override
	public void onClick(View view) {
		new SplashLoadTask(this, this).execute();
	}
}
