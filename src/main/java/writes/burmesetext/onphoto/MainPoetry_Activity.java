/*
 * Lists poem strings from a resource array. On a tap it stores the chosen text in a static field
 * and finishes with RESULT_OK. Callers read the pick through getSelectedPoem after the result
 * arrives. The value is empty until the first pick and keeps the last pick for the rest of the
 * process.
 */
package writes.burmesetext.onphoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainPoetry_Activity extends Activity {
    private static String selectedPoem = "";

    public static String getSelectedPoem() {
        return selectedPoem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_poetry);
        final String[] poems = getResources().getStringArray(R.array.poems);
        ListView listView = findViewById(R.id.lvPoems);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, poems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPoem = poems[position];
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
