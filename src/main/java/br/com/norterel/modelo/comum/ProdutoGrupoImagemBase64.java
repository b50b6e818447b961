/*
 * Carries a product group's uuid and name together with its Base64 images as a serializable
 * transfer object.
 */
package br.com.norterel.modelo.comum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @descrition Grupo de produto com suas imagens em Base64
 *
 *
 */
public class ProdutoGrupoImagemBase64 implements Serializable {

    private static final long serialVersionUID = -6233092468334102283L;

    private String uuid;
    private String nome;
    /**
     * Starts as an empty list, so an instance built with no arguments does not return null here;
     * the full constructor and setImagens replace it with the reference they receive, null
     * included.
     */
    private List<ImagemBase64> imagens = new ArrayList<>();

    public ProdutoGrupoImagemBase64() {
    }

    public ProdutoGrupoImagemBase64(String uuid, String nome, List<ImagemBase64> imagens) {
        this.uuid = uuid;
        this.nome = nome;
        this.imagens = imagens;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<ImagemBase64> getImagens() {
        return imagens;
    }

    public void setImagens(List<ImagemBase64> imagens) {
        this.imagens = imagens;
    }
}
