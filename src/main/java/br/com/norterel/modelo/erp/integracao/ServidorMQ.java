/*
 * Stores the connection settings for a message broker server: an installation id, a code, a name,
 * a host, a user, a password and an active flag. It derives from them an AMQP URL that is
 * persisted but hidden from JSON. Callers set the user, password and server first, then call
 * montarURL so the required url column is filled. The URL is not recomputed when those fields
 * change later. Envers audits every change.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "servidormq", schema = "sistema", indexes = {
    @Index(name = "servidormq_pkey", columnList = "id", unique = true),
    @Index(name = "servidormq_entidadesequencia_fkey", columnList = "entidadesequenciaid")
})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.servidormq_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_servidormq")
public class ServidorMQ extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 7873898416692578205L;
    // The installation id is hidden from JSON and written only on INSERT, because updatable is
    // false. Later changes to it are not saved.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false, updatable = false, insertable = true)
    private Integer instalacaoId;
    @Column
    private String codigo;
    @NotBlank
    @Column(nullable = false)
    private String nome;
    @NotBlank
    @Column(nullable = false)
    private String servidor;
    @NotBlank
    @Column(nullable = false)
    private String usuario;
    @NotBlank
    @Column(nullable = false)
    private String senha;
    // The URL is required by the column but not by validation. It is normally filled by montarURL
    // and is never exposed in JSON.
    @JsonIgnore
    @Column(nullable = false)
    private String url;
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    public ServidorMQ() {
    }

    public ServidorMQ(Integer instalacaoId, String codigo, String nome, String servidor, String usuario, String senha, String url, Boolean ativo) {
        this.instalacaoId = instalacaoId;
        this.codigo = codigo;
        this.nome = nome;
        this.servidor = servidor;
        this.usuario = usuario;
        this.senha = senha;
        this.url = url;
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getServidor() {
        return servidor;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void montarURL() {
        this.setUrl(String.format("amqp://%s:%s@%s/%s", codificar(this.getUsuario()), codificar(this.getSenha()), this.getServidor(), codificar(this.getUsuario())));
    }

    // URLEncoder form-encodes text, turning a space into "+" and a literal "+" into "%2B".
    // Replacing "+" afterwards therefore only touches the encoded spaces, which become "%20" as a
    // URI expects. UTF-8 is always available in Java, so the checked exception is rethrown
    // unchecked rather than declared.
    private static String codificar(String valor) {
        if (valor == null) {
            return null;
        }
        try {
            return URLEncoder.encode(valor, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
