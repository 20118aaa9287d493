/*
 * Checks how CollectPresenter records favourites by reading the server's collects table back as
 * one compact string. send waits for exactly one new reply per call, so calls run one at a time
 * and rows keep their call order.
 */
package com.common.module.ui.devices;

import static org.junit.Assert.assertEquals;

import com.common.module.StandInServerTest;
import com.common.module.ui.devices.contact.CollectContact;
import com.common.module.ui.devices.presenter.CollectPresenter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectPresenterTest extends StandInServerTest {
    /**
     * One entry per reply: the success text, or "error " followed by the message.
     */
    private final List<String> replies = new ArrayList<>();
    private final CollectPresenter presenter = new CollectPresenter(new CollectContact.View() {
        @Override
        public void collectView(String result) {
            replies.add(result);
        }

        @Override
        public void errorView(String msg, int code, String url) {
            replies.add("error " + msg);
        }
    });

    private void send(Runnable call) {
        // The count is taken before the call, so the wait ignores replies already stored.
        int n = replies.size();
        call.run();
        waitFor(() -> replies.size() > n);
    }

    private String kinds() {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : server.table("collects")) {
            JsonObject c = e.getAsJsonObject();
            // Each row is written as businessType:businessId, plus /productType when present. For
            // example, device d2 of product type 2 becomes "1:d2/2".
            b.append(c.get("businessType").getAsInt()).append(':').append(c.get("businessId").getAsString())
                    .append(c.has("productType") ? "/" + c.get("productType").getAsInt() : "").append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void theThreeCodingsOfTheKindStayApart() {
        signIn("admin", "admin123");
        send(() -> presenter.collect("d2", 2, 1));     // a device of productType 2
        send(() -> presenter.collect("f1", 101, 1));   // a fault
        send(() -> presenter.collect("f2", 102, 1));   // an alarm
        send(() -> presenter.collectCompany("c1", -1, 1));
        // The kinds passed as 2, 101 and 102 are stored as business types 1, 2 and 3, while the
        // company keeps -1.
        assertEquals("1:d2/2 2:f1 3:f2 -1:c1", kinds());

        // A last argument of 2 for the same device removes its row and leaves the other rows
        // untouched.
        send(() -> presenter.collect("d2", 2, 2));
        assertEquals("2:f1 3:f2 -1:c1", kinds());
        // The first reply, from the first collect, is the text "true".
        assertEquals("true", replies.get(0));
    }
}
