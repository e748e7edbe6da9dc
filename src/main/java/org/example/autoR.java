/*
 * Clones the currently shown email item four times and, on each pass, opens the editor's advanced
 * tab and saves with a dropdown option picked from the clone's title. The caller passes a driver,
 * wait and script executor for one browser session. The given wait covers only the first pass,
 * because each pass ends by swapping in a five-second wait.
 */
package org.example;

import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class autoR {
    public static void clone(WebDriver driver, WebDriverWait wait, JavascriptExecutor js) {
        for(int i = 0; i < 4; i++) {
            WebElement cloneButton = driver.findElement(By.xpath("//button[@aria-label='Clone']"));
            cloneButton.click();

            WebElement clonedTitleElement = driver.findElement(By.xpath("//h5[@class='mail-title']"));
            String clonedTitle = clonedTitleElement.getText();
            System.out.println("Cloned Title: " + clonedTitle);

            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
            // every "Clone" in the title: "Email Clone Clone" gives three pieces and a count of 2,
            // and a title with no "Clone" gives 0.
            int cloneCount = clonedTitle.split("Clone", -1).length - 1;

            WebElement editButton = driver.findElement(By.xpath("//button[@aria-label='Edit']"));
            editButton.click();

            // This click runs inside the page script with no wait before it, so the editor opened
            // by the previous click must already show the tab.
            js.executeScript("document.querySelector('button[data-tabid=\"advance\"]').click();");
            System.out.println("Clicked on the 'ADVANCED' button using JavaScript Executor with data-tabid.");



            WebElement dropdownButton = wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector("button.jfEmailWizard-dropdown-button")));
            js.executeScript("arguments[0].scrollIntoView(true);", dropdownButton);
            dropdownButton.click();
            System.out.println("Dropdown button clicked.");

            // The count picks the option value, so a count of 2 selects the item whose data-value
            // is "email2".
            String newValue = "email" + cloneCount;
            wait.until(ExpectedConditions.elementToBeClickable(By.cssSelector("li[data-value='" + newValue + "']"))).click();


            WebElement saveButton = wait.until(
                    ExpectedConditions.elementToBeClickable(By.xpath("//button[contains(@class, 'magnet-button') and contains(., 'Save')]"))

            );
            saveButton.click();
            System.out.println("Clicked the 'Save' button.");
            wait = new WebDriverWait(driver, Duration.ofSeconds(5));
        }
    }
}
