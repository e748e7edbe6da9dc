/*
 * Takes a form ID from a copied URL and appends it, joined with the API key as "formId:apiKey", as
 * one line of formDetails.txt in the working directory. Bad input and write failures are printed,
 * not thrown.
 */
package org.example;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.NoSuchElementException;

public class extract {
    public static void path(String apiKey,String copiedUrl) {
        try {
            String formId = copiedUrl.split("jotform.com/")[1].split("/")[0];
            System.out.println("Extracted Form ID: " + formId);
            String combinedData = formId + ":" + apiKey;
            System.out.println("Combined Data: " + combinedData);
            String filePath = "formDetails.txt";
            BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true)); // true to append
            writer.write(combinedData + "\n"); // Write the combined data with a new line
            writer.close();
            System.out.println("Form ID and API Key appended to " + filePath);
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Error extracting Form ID: The copied URL may not be in the expected format.");
        } catch (NoSuchElementException e) {
            System.out.println("Error: API key element not found on the page.");
        } catch (IOException e) {
            System.out.println("An error occurred while writing to the file: " + e.getMessage());
        }
    }

}
