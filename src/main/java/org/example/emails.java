/*
 * Adds five Email fields to a form builder page, one per pass, labelling them "Email1" to "Email5"
 * through each field's properties panel, then closing that panel and toggling the side panel. Each
 * pass catches and logs its own exceptions, so a failed pass is skipped and the loop moves on to
 * the next number from whatever state the page was left in. The cookie banner helper runs before a
 * field is added and again after the properties panel closes. Fixed two-second sleeps follow each
 * major click to let the page settle.
 */
package org.example;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class emails {
    public static void add(WebDriver driver) {
        for(int f=0; f < 5; f++) {
            try {
                // A fresh ten-second wait is needed each pass because the wait is cut to three
                // seconds partway through the previous one.
                WebDriverWait wait = new WebDriverWait(driver, Duration.ofSeconds(10));
                dismissCookieBanner(driver);
                Thread.sleep(2000);

                WebElement addEmail = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector(".field-item[data-fieldname='Email']")));
                ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(true);", addEmail);
                ((JavascriptExecutor) driver).executeScript("arguments[0].click();", addEmail);
                Thread.sleep(2000);

                WebElement propertiesButton = wait.until(
                        ExpectedConditions.elementToBeClickable(By.cssSelector("button.btn.sc-Properties"))
                );
                ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(true);", propertiesButton);
                propertiesButton.click();
                Thread.sleep(2000);

                // The label box is found by both its id and its name being "text".
                WebElement emailInput = wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//input[@id='text' and @name='text']")));
                wait = new WebDriverWait(driver, Duration.ofSeconds(3));
                // Clearing first makes the typed label replace the default text. Because f starts
                // at 0, the first pass types "Email1".
                emailInput.clear();
                emailInput.sendKeys("Email" + (f + 1));

                WebElement closeButton = wait.until(
                        ExpectedConditions.elementToBeClickable(By.xpath("//button[@aria-label='Close Button']"))
                );
                closeButton.click();
                dismissCookieBanner(driver);
                Thread.sleep(2000);

                WebElement panelToggleIcon = wait.until(
                        ExpectedConditions.elementToBeClickable(By.cssSelector("span.panelToggle-icon"))
                );
                ((JavascriptExecutor) driver).executeScript("arguments[0].scrollIntoView(true);", panelToggleIcon);
                ((JavascriptExecutor) driver).executeScript("arguments[0].click();", panelToggleIcon);
                Thread.sleep(2000);


                System.out.println("Iteration " + (f + 1) + " completed successfully.");
            } catch (Exception e) {
                // Timeouts, missing elements and interruptions of the sleeps all land here, and
                // the loop still runs the remaining passes.
                System.err.println("An error occurred during iteration " + (f + 1) + ": " + e.getMessage());
            }

        }
    }

    /**
     * Waits at most two seconds for the banner's close button. A timeout just means no banner is
     * shown, and any other exception is logged too, so no exception from here reaches the caller.
     */
    private static void dismissCookieBanner(WebDriver driver) {
        try {
            WebDriverWait shortWait = new WebDriverWait(driver, Duration.ofSeconds(2));
            WebElement cookieBannerClose = shortWait.until(
                    ExpectedConditions.elementToBeClickable(By.cssSelector("button[aria-label='Close Cookie Banner']"))
            );
            cookieBannerClose.click();
            System.out.println("Cookie banner dismissed.");
        } catch (TimeoutException e) {
            System.out.println("No cookie banner found.");
        } catch (Exception e) {
            System.err.println("Error while handling cookie banner: " + e.getMessage());
        }
    }
}
