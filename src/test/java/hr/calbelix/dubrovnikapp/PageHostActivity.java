package hr.calbelix.dubrovnikapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Test-only host: shows the app's activity_main layout with one page fragment in its content. */
public class PageHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Adds the page with the arguments MainActivity gives it and runs the transaction now. */
    public <T extends Fragment> T show(T page, int pageId, String pageTitle) {
        Bundle args = new Bundle();
        args.putInt("page_id", pageId);
        args.putString("page_title", pageTitle);
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.content, page, page.getClass().getSimpleName()).commitNow();
        return page;
    }
}
