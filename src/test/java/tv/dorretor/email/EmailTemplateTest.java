/*
 * Checks that email templates are read from an XML file, found by name and expanded.
 * getEmailNotifications returns the notification sections of the file. getEmailTemplate and
 * getEmailTemplates read templates from one section. A template replaces ${name} tokens in its
 * subject and body with values from a map.
 */
package tv.dorretor.email;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import util.ConfigurationException;

class EmailTemplateTest {

    @Test
    void templatesLoadAndExpand(@TempDir File dir) throws Exception {
        File file = new File(dir, "templates.xml");
        Files.writeString(file.toPath(), "<config><email-notifications>"
            + "<email-template><template-name>alert</template-name><to>ops@example.com</to>"
            + "<cc>boss@example.com</cc><from>app@example.com</from>"
            + "<subject>Job ${job} failed</subject><body>Job ${job} failed at ${time}.</body></email-template>"
            + "<email-template><template-name>other</template-name><to>x@example.com</to></email-template>"
            + "</email-notifications></config>");
        // One email-notifications element in the file gives a one-element array.
        Element[] sections = EmailTemplate.getEmailNotifications(file);
        assertEquals(1, sections.length);
        EmailTemplate alert = EmailTemplate.getEmailTemplate(sections[0], "alert");
        Map<String, String> tokens = Map.of("job", "billing", "time", "02:00");
        assertEquals("Job billing failed", alert.getExpandedSubject(tokens));
        assertEquals("Job billing failed at 02:00.", alert.getExpandedBody(tokens));
        // The headers keep the subject with its tokens unexpanded. Each header line ends in a
        // newline, and Bcc is left out when the template has none.
        String headers = alert.getMailHeaders();
        assertTrue(headers.contains("To: ops@example.com\n"));
        assertTrue(headers.contains("Cc: boss@example.com\n"));
        assertTrue(headers.contains("From: app@example.com\n"));
        assertTrue(headers.contains("Subject: Job ${job} failed\n"), headers);
        assertFalse(headers.contains("Bcc:"));
        // An unknown name yields null rather than an exception.
        assertNull(EmailTemplate.getEmailTemplate(sections[0], "missing"));
        assertEquals(2, EmailTemplate.getEmailTemplates(sections[0]).size());

        // The rewritten file has a template without a template-name, and listing that section's
        // templates fails with ConfigurationException.
        Files.writeString(file.toPath(), "<config><email-notifications><email-template><to>a</to>"
            + "</email-template></email-notifications></config>");
        Element unnamed = EmailTemplate.getEmailNotifications(file)[0];
        assertThrows(ConfigurationException.class, () -> EmailTemplate.getEmailTemplates(unnamed));
    }
}
