/*
 * Reads a text file into one string; a read failure shows a Swing error dialog, and getContentXML
 * turns it into an empty result.
 */
package com.norvimex.vtol.ar.client.test.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class FileUtils {

	private static String readFile(String pathName) throws IOException {  
        
        String aux = "";  
        String texto = "";  
       
        try {  
        	File archivo = new File(pathName);              
           if (archivo != null) {  
                FileReader archivos = new FileReader(archivo);  
                BufferedReader leer = new BufferedReader(archivos);  
                try {
                    // Each line is appended with "\n", so line terminators are normalized and any
                    // non-empty result ends with a newline.
                    while ((aux = leer.readLine()) != null)  
                    {  
                       texto += aux + "\n";  
                    }                  
                } finally {
                    // Closes the reader even when readLine fails.
                    leer.close();  
                }
                          
            }  
           
           return texto;
        }  
        catch (IOException ex) {  
        	// Shows the dialog, then throws a new IOException that does not carry the original as
        	// its cause.
        	JOptionPane.showMessageDialog(null, "Error al leer archivo - " + ex);  
            throw new IOException();         
        }  
       
    }  

	public static String getContentXML(String pathName) {
		
		String texto = "";
		try {
			texto = readFile(pathName);
			
		} catch (IOException ex) {
			// A missing or unreadable file yields "", the same as an empty file, so callers cannot
			// tell them apart.
			texto = "";
		}
		 
		return texto;
	}
}
