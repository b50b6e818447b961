/*
 * Serializable carrier for a user's name, token, pre-authorization flag and list of InstalacaoDTO
 * entries, with no persistence mapping.
 */
package br.com.galdedex.modelo.sistema.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UsuarioPrincipalDTO implements Serializable {
    private String nome;
    private String token;
    /**
     * Defaults to FALSE, and the list below defaults to empty, so the no-argument constructor
     * never leaves them null. The full constructor and the setters can still store null.
     */
    private Boolean preAutorizado = Boolean.FALSE;
    private List<InstalacaoDTO> instalacoes = new ArrayList<>();

    public UsuarioPrincipalDTO() {
    }

    public UsuarioPrincipalDTO(String nome, String token, Boolean preAutorizado, List<InstalacaoDTO> instalacoes) {
        this.nome = nome;
        this.token = token;
        this.preAutorizado = preAutorizado;
        this.instalacoes = instalacoes;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getPreAutorizado() {
        return preAutorizado;
    }

    public void setPreAutorizado(Boolean preAutorizado) {
        this.preAutorizado = preAutorizado;
    }

    public List<InstalacaoDTO> getInstalacoes() {
        return instalacoes;
    }

    /**
     * Keeps the caller's list itself rather than a copy, as the constructor does, so later changes
     * to that list show through this object.
     */
    public void setInstalacoes(List<InstalacaoDTO> instalacoes) {
        this.instalacoes = instalacoes;
    }
}
