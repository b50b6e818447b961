package br.com.norterel.modelo.comum;

import java.io.Serializable;

/**
 * Imagem de um grupo de produto em Base64 (item da lista de ProdutoGrupoImagemBase64).
 */
public class ImagemBase64 implements Serializable {

	private static final long serialVersionUID = 4213390541795021566L;

}
