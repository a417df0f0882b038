/*
 * Loads one YAML file into a map when constructed, then answers typed lookups on its top-level
 * keys by casting the stored value; numeric getters go through Number, so an integer in the file
 * can be read as a double and a decimal as a long.
 */
package de.bellebex.antilag.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Reads the top-level keys of one YAML file.
 */
public class FileBuilder
{
	
	private final Map<String, Object>	values;
	
	public FileBuilder(String folderPath, String fileName)
	{
		try (InputStream input = new FileInputStream(new File(folderPath, fileName)))
		{
			values = new Yaml().load(input);
		}
		catch (IOException e)
		{
			// A missing or unreadable file stops construction with this unchecked wrapper, so
			// callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
	
	public String getString(String key)
	{
		return (String) values.get(key);
	}
	
	public double getDouble(String key)
	{
		// A missing key yields null and a NullPointerException here; a non-numeric value yields a
		// ClassCastException.
		return ((Number) values.get(key)).doubleValue();
	}
	
	public long getLong(String key)
	{
		return ((Number) values.get(key)).longValue();
	}
	
	public boolean getBoolean(String key)
	{
		return (Boolean) values.get(key);
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getStringList(String key)
	{
		return (List<String>) values.get(key);
	}
	
}
