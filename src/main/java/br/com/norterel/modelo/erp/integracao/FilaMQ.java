/*
 * Maps a named message queue entry bound to one message server, audited into sistema_filamq. The
 * name must be non-blank for validation and non-null in the column. The server reference is
 * required at both levels. The installation id is kept out of JSON and fixed once inserted.
 */
package br.com.norterel.modelo.erp.integracao;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.sistema.reduzido.ServidorMQR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p>
 * Mapeamento da Fila de Mensagens
 * </p>
 *
 */

@Entity
@Table(name = "filamq", schema = "sistema",
        indexes = {
                @Index(name = "filamq_pkey", columnList = "id", unique = true),
                @Index(name = "filamq_servidor_fkey", columnList = "servidormqid"),
                @Index(name = "filamq_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.filamq_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable("sistema_filamq")
public class FilaMQ extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -1242968482791262682L;

    @Column
    private String codigo;

    // @NotBlank rejects null, an empty string and a string of only spaces, so a name like three
    // spaces fails validation even though the column would accept it.
    @Column(nullable = false)
    @NotBlank
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Hidden from JSON, so server code must set it. It is written on insert and left out of every
    // later update.
    @JsonIgnore
    @Column(name = "instalacaoid", nullable = false, updatable = false, insertable = true)
    private Integer instalacaoId;

    // Has no cascade, so the server row must already exist. Validation and the column both reject
    // a missing server.
    @NotNull
    @OneToOne
    @JoinColumn(name = "servidormqid", referencedColumnName = "id", nullable = false)
    private ServidorMQR servidorMQ;

    public FilaMQ() {}

    // Assigns every argument as given, so passing null for ativo replaces the TRUE default.
    public FilaMQ(String codigo, String nome, Boolean ativo, Integer instalacaoId, ServidorMQR servidorMQ) {
        this.codigo = codigo;
        this.nome = nome;
        this.ativo = ativo;
        this.instalacaoId = instalacaoId;
        this.servidorMQ = servidorMQ;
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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public ServidorMQR getServidorMQ() {
        return servidorMQ;
    }

    public void setServidorMQ(ServidorMQR servidorMQ) {
        this.servidorMQ = servidorMQ;
    }
}
