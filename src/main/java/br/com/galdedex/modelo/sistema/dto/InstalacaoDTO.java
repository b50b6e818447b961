package br.com.galdedex.modelo.sistema.dto;

import java.io.Serializable;

/**
 * Instalação oferecida para escolha quando o usuário tem acesso a mais de uma. O uuid é o do
 * vínculo usuario_instalacao, usado depois em /autenticar.
 */
public class InstalacaoDTO implements Serializable {
    private String uuid;
    private String nome;

    public InstalacaoDTO() {
    }

    public InstalacaoDTO(String uuid, String nome) {
        this.uuid = uuid;
        this.nome = nome;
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
}
