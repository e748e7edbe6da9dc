/*
 * Drives a Chrome browser through three pages of the form builder for one form. Each helper gets
 * the driver already sitting on its page, so every get has to come before the call that follows
 * it. emails.add works on the builder page, autoR.clone works on the email settings, and
 * extract.path receives the API key with the link read from the publish page. The browser always
 * quits at the end, and chrome() is shared with the end-to-end test.
 */
package org.example;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Main {
    /**
     * Arguments: the form's builder URL and the account's API key. Adds the email fields, clones the
     * autoresponder emails and appends the form's ID and the key to formDetails.txt.
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.out.println("Usage: Main BUILDER_URL API_KEY");
            return;
        }
        String builderUrl = args[0];
        WebDriver driver = chrome();
        try {
            driver.get(builderUrl);
            emails.add(driver);

            driver.get(builderUrl + "/settings/emails");
            autoR.clone(driver, new WebDriverWait(driver, Duration.ofSeconds(10)), (JavascriptExecutor) driver);

            driver.get(builderUrl + "/publish");
            // The form link is read from the first read-only input on the publish page; if none
            // exists, findElement throws before extract.path runs, and the finally still closes
            // the browser.
            String copiedUrl = driver.findElement(By.cssSelector("input[readonly]")).getDomProperty("value");
            extract.path(args[1], copiedUrl);
        } finally {
            driver.quit();
        }
    }

    // CHROME_ARGS holds space-separated switches, such as --headless=new --no-sandbox for a root run.
    static ChromeDriver chrome() {
        ChromeOptions options = new ChromeOptions();
        String chromeArgs = System.getenv("CHROME_ARGS");
        if (chromeArgs != null && !chromeArgs.isBlank()) {
            // Trimming first keeps a leading space from becoming an empty switch: " --headless=new
            // --no-sandbox " splits into exactly two arguments.
            options.addArguments(chromeArgs.trim().split("\\s+"));
        }
        return new ChromeDriver(options);
    }
}
