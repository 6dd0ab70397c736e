package unnamed;

import android.content.Intent;
import android.net.MailTo;

public class EmailIntentFactory {
    public static Intent buildEmailIntent(MailTo emailData) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL and EXTRA_CC expect String arrays, so the single recipient and CC are wrapped.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailData.getTo() });
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailData.getBody());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailData.getSubject());
        emailIntent.putExtra(Intent.EXTRA_CC, emailData.getCc() == null ? null : new String[] { emailData.getCc() });
        // The message/rfc822 type limits the chooser to mail-handling apps.
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }
}
