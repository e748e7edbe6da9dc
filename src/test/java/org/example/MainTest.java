package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

class MainTest {
    @Test
    void addsFieldsClonesEmailsAndAppendsFormDetails() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        Process site = new ProcessBuilder(java, "stubs/jotform/SiteStandIn.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        WebDriver driver = null;
        try {
            // The stand-in prints its address once it listens.
            new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
            // A "2" followed by the current milliseconds gives each run a new in-memory form and a
            // last line no earlier run wrote.
            String formId = "2" + System.currentTimeMillis();
            String builderUrl = "http://localhost:" + port + "/build/" + formId;

            Main.main(new String[] {builderUrl, "KEY" + formId});

            driver = Main.chrome();
            driver.get(builderUrl);
            assertEquals(List.of("Email1", "Email2", "Email3", "Email4", "Email5"), texts(driver, "li"));
            driver.get(builderUrl + "/settings/emails");
            assertEquals(List.of("email4", "email3", "email2", "email1", ""), texts(driver, "span.option"));
            List<String> lines = Files.readAllLines(Path.of("formDetails.txt"));
            assertEquals(formId + ":KEY" + formId, lines.get(lines.size() - 1));
        } finally {
            if (driver != null) {
                driver.quit();
            }
            site.destroy();
        }
    }

    private static List<String> texts(WebDriver driver, String css) {
        return driver.findElements(By.cssSelector(css)).stream().map(WebElement::getText).toList();
    }
}
