/*
 * Empty class with no fields or methods.
 */
package br.com.norterel.modelo.comum;

public class FileSystemResource
{
}
